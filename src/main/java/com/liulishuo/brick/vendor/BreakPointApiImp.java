/*
 * Downloads one HTTP file to a local path on background threads and can resume from the bytes
 * already on disk. start2 resumes with a Range request, while restartDownload always rewrites the
 * file from byte 0. Both runs share the mutable fields downloadedBytes, totalBytes and state. The
 * loops read state after each chunk, so stop() ends a transfer by changing that field. Every state
 * change, progress step and error is sent both as a Message to the optional Handler and to the
 * optional listeners; start, stop, completion and error listeners run on their own new threads.
 */
package com.liulishuo.brick.vendor;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.liulishuo.brick.util.FileHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Each instance holds one download's URL, target path and progress. Runs are started with start2
 * or restartDownload.
 */
public class BreakPointApiImp implements BreakPointApi{

	private static final String TAG = "BreakPointApiImp";
	/**
	 * Status codes compared against getResponseCode(): 416 counts as already complete, and only
	 * 200 and 206 start a transfer.
	 */
	private static final int HTTP_RANGE_NOT_SATISFIED = 416;
	private static final int HTTP_OK = 200;
	private static final int HTTP_PARTIAL_CONTENT = 206;

	/**
	 * Failure type passed to the handler and the error listener; errorCode stays 0 unless the HTTP
	 * status is given.
	 */
	public static final class FileDownloadException extends Exception {

		private static final long serialVersionUID = 1L;

		private int errorCode  = 0;
		public FileDownloadException() {
			super();
		}

		public FileDownloadException(String msg) {
			super(msg);
		}

		public FileDownloadException(String msg, int errorCode) {
			super(msg);
			this.errorCode = errorCode;
		}

		public int getErrorCode() {
			return this.errorCode;
		}
	}

	private long sleepInterval; // 下载时线程的休眠间隔(ms)

	private final int bufferSize = 1024; // 缓冲区大小

	private String downloadUrl;
	private String filePath;
	private int downloadId;
	private long downloadedBytes; // 已经下载完毕的字节数
	private long totalBytes; // 文件的总字节数
	/**
	 * Moves from NO_START to IN_PROGRESS, then to COMPLETED, STOPED or ERROR. The start guards and
	 * the transfer loops both read it.
	 */
	private STATE state = BreakPointApi.STATE.NO_START;
	/**
	 * Set after start2 encodes downloadUrl once, so a later start2 call does not encode the
	 * already encoded string again. It stays false if the charset is unsupported.
	 */
	private boolean urlEncoded;
	/**
	 * Milliseconds, applied only to connecting; no read timeout is set on these connections.
	 */
	private int connectTimeout = 15000;

	/**
	 * Empty credentials mean no Authorization header is added.
	 */
	private String username = "";
	private String password = "";

	private EncoderType encoderType = EncoderType.GBK; //默认是GBK

	/**
	 * Optional receiver for state, progress and error messages; a null handler skips all of them.
	 */
	private Handler handler;

	//事件监听
	private OnStartListener startListener;
	private OnStopListener stopListener;
	private OnCompletedListener completedListener;
	private OnErrorListener errorListener;
	private OnProgressListener progressListener;

	/**
	 * Stores the target only; nothing runs until start2 or restartDownload is called. Handler and
	 * listeners may stay null because every use checks for it.
	 */
	public BreakPointApiImp(int downloadId , String downloadUrl , String filePath){
		this.downloadId = downloadId;
		this.downloadUrl = downloadUrl;
		this.filePath = filePath;
	}
	public BreakPointApiImp(int downloadId , String downloadUrl , String filePath , Handler handler){
		this.downloadId = downloadId;
		this.downloadUrl = downloadUrl;
		this.filePath = filePath;
		this.handler = handler;
	}
	public BreakPointApiImp(int downloadId , String downloadUrl , String filePath , Handler handler ,
	              OnStartListener startListener , OnStopListener stopListener ,
	              OnCompletedListener completedListener , OnErrorListener errorListener,
                  OnProgressListener progressListener){
		this.downloadId = downloadId;
		this.downloadUrl = downloadUrl;
		this.filePath = filePath;
		this.handler = handler;
		this.startListener = startListener;
		this.stopListener = stopListener;
		this.completedListener = completedListener;
		this.errorListener = errorListener;
		this.progressListener = progressListener;
	}

	@Override
	public void setCredentials(final String username, final String password) {
		this.username = username;
		this.password = password;
	}

    /**
     * Sends a state-change message with keys downloadId and downloadState, and puts the exception
     * in obj, which is null for plain state changes. Progress messages use downloadProgress
     * instead, which is how a receiver can tell them apart.
     */
    private void notifyHandler(Exception exception){
        if(handler != null){
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt("downloadId" , downloadId );
            bundle.putInt("downloadState" , state.toInt() );
            msg.setData(bundle);
            msg.obj = exception;
            handler.sendMessage(msg);
        }
    }


    @Override
    public void setEncoderType(EncoderType encoderType){
        this.encoderType = encoderType;
    }

	@Override
	public void start2(){
        // A stopped, failed or not yet started download may run again; a running or finished one
        // is ignored.
        if( state == STATE.IN_PROGRESS || state == STATE.COMPLETED )	return;
		// The whole transfer runs on a new thread, so start2 returns at once and reports results
		// only through the handler and listeners.
		new Thread(){
			public void run() {
				HttpURLConnection httpURLConnection = null;
				BufferedOutputStream bufferedOutputStream = null;
				BufferedInputStream bufferedInputStream = null;
                FileInputStream inputStream = null;
				try{
                    try {
                        if(!urlEncoded && encoderType == EncoderType.UTF8){
                            // UTF8 mode encodes the whole string, ":" and "/" included, so the
                            // result is only a valid URL if downloadUrl holds something other than
                            // a full address. The result is stored back into the field and is
                            // encoded only once.
                            downloadUrl = URLEncoder.encode(downloadUrl , "UTF-8");
                        }else if(!urlEncoded && encoderType == EncoderType.GBK){
                            // GBK mode percent-escapes the bytes, then restores "/" and ":" so the
                            // scheme and path stay intact, and turns "+" (URLEncoder's space) into
                            // %20. For example, "a b/c" becomes "a+b%2Fc" and then "a%20b/c".
                            downloadUrl = URLEncoder.encode(downloadUrl , "GBK")
                                    .replaceAll("%2F" , "/")
                                    .replaceAll("%3A" , ":")
                                    .replaceAll("\\+" , "%20");
                        }
                        urlEncoded = true;
                    }catch (UnsupportedEncodingException e){
                        e.printStackTrace();
                    }
					// 连接网络文件
					URL url = new URL(downloadUrl);
					httpURLConnection = (HttpURLConnection) url.openConnection();
					// Basic authentication header, sent only when a username is set; NO_WRAP
					// keeps the value on one line, as a header needs.
					if (!TextUtils.isEmpty(username) || !TextUtils.isEmpty(username)) {
						httpURLConnection.setRequestProperty(
								"Authorization",
								"Basic " + Base64.encodeToString(
										(username + ':' + password).getBytes(),
										Base64.NO_WRAP));
					}
                    httpURLConnection.setConnectTimeout(connectTimeout);
                    httpURLConnection.setRequestMethod("GET");
                    httpURLConnection.setRequestProperty("User-Agent", "NetFox");
                    // Asks the server to close after this response, so each run uses a fresh
                    // connection.
                    httpURLConnection.setRequestProperty("Connection", "close");
                    boolean doResume = false;
                    File downloadedFile = new File(filePath);
                    // With no local file there is nothing to resume: parent directories and an
                    // empty file are created and no Range header is sent.
                    if (!downloadedFile.exists()) {
                        String directory = FileHelper.getParentPath(filePath);
                        File file = new File(directory);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        downloadedFile.createNewFile();
                    }else{
                        // The existing file's available() count is taken as the resume offset. For
                        // a file holding 4096 bytes the header is "bytes=4096-". The stream stays
                        // open until the finally block.
                        inputStream = new FileInputStream( downloadedFile );
                        downloadedBytes = inputStream.available();
                        httpURLConnection.setRequestProperty("RANGE", "bytes=" + downloadedBytes + "-");
                        doResume = true;
                    }
					// The first getResponseCode() call sends the request, and later calls reuse
					// the same code. A 416 means the offset is at or past the end, so the file is
					// treated as complete without transferring anything.
					if ( httpURLConnection.getResponseCode() == HTTP_RANGE_NOT_SATISFIED) {
						// 请求的范围超出文件长度，视为已下载完毕
						state = BreakPointApi.STATE.COMPLETED;
						notifyHandler(null);
						if ( completedListener != null ) {
                            new Thread(){
                                @Override
                                public void run() {
                                    completedListener.onCompleted(downloadId);
                                }
                            }.start();
						}
						return;
					} else if ( httpURLConnection.getResponseCode() != HTTP_OK &&
							httpURLConnection.getResponseCode() != HTTP_PARTIAL_CONTENT ) {
						// A 400 answer to a range request deletes the partial file, so the next
						// start2 sees no file and starts from scratch; the run still fails below.
						if(doResume && httpURLConnection.getResponseCode() == 400){
							FileHelper.delete(filePath);
                        }
						// The HTTP status goes into errorCode so a listener can inspect it.
						throw new FileDownloadException("下载失败，HTTP 错误 " + httpURLConnection.getResponseCode(),
								httpURLConnection.getResponseCode());
					} else{
						// totalBytes is read from Content-Length only once. On a 206 reply that
						// header holds the remaining length, so the resume offset is added.
						if ( totalBytes == 0 ) {
							String length = httpURLConnection.getHeaderField("Content-Length");
							if (length != null && !length.equals("")) {
								// Example: 4000 bytes are on disk and the file is 10000 bytes, so
								// a 206 reply carries Content-Length 6000 and totalBytes becomes
								// 10000.
								totalBytes = Long.valueOf(length)
										+ ( httpURLConnection.getResponseCode() == HTTP_PARTIAL_CONTENT ? downloadedBytes : 0 );
							}
						}
					}
					// IN_PROGRESS is set only once the response is accepted; a stop() call before
					// this point is ignored because it checks for IN_PROGRESS.
					state = BreakPointApi.STATE.IN_PROGRESS;
					notifyHandler(null);
                    if(startListener != null){
                        new Thread() {
                            @Override
                            public void run() {
                                startListener.onStart(downloadId);
                            }
                        }.start();
                    }
					bufferedInputStream = new BufferedInputStream(httpURLConnection.getInputStream(), bufferSize);

					// The file is appended to only when a resume offset was sent and answered
					// with 206. Otherwise it is truncated and rewritten from offset 0, so a 200
					// reply to a range request still starts clean.
					boolean append = ( doResume && downloadedBytes > 0
							&& httpURLConnection.getResponseCode() == HTTP_PARTIAL_CONTENT );
					// When the file is rewritten the count restarts at 0, so progress matches what
					// is actually on disk.
					if ( !append ) {
						downloadedBytes = 0;
					}
					bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(downloadedFile, append), bufferSize);
                    byte[] buffer = new byte[bufferSize];
                    int length = 0;
                    // lastProgress starts at 0, so a value of 0 is never reported.
                    int progress = 0 , lastProgress = 0;
                    while ((length = bufferedInputStream.read(buffer, 0 , bufferSize)) != -1 ) {
                        bufferedOutputStream.write(buffer, 0, length);
                        downloadedBytes = downloadedBytes + length;
                        // getProgress calls getTotalBytes, which makes a fresh request on every
                        // chunk while totalBytes is still 0.
                        if( progressListener != null || handler != null ){
                            progress = getProgress();
                            // Reports only when the permille value changed and is a multiple of
                            // 10, that is on whole percents. With a 102400-byte total each full
                            // 1024-byte chunk adds 10, giving 10, 20, 30 and so on; short reads
                            // can land between multiples and skip a report.
                            if( progress != lastProgress && progress % 10 == 0 ){
                                // TODO handle is Too much?
                                // TODO when to Callback is better?
                                if( handler != null ){
                                    Message msg = new Message();
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("downloadId", downloadId);
                                    bundle.putInt("downloadProgress", progress );
                                    msg.setData(bundle);
                                    handler.sendMessage(msg);
                                }
                                if( progressListener != null ){
                                    // Unlike the other listeners, this one runs on the download
                                    // thread, so its time adds directly to the transfer.
                                    progressListener.onProgress(downloadId, progress);
                                }
                                lastProgress = progress;
                            }
                        }
                        // A stop() call, or an ERROR set by a failing getTotalBytes, ends the loop
                        // after the current chunk is written. The partial file is left for a later
                        // resume.
                        if ( state == BreakPointApi.STATE.IN_PROGRESS ) {
                            if ( sleepInterval > 0 ) {
                                // Throttles the transfer to at most one 1024-byte chunk per
                                // interval. An interrupt here goes to the error path.
                                Thread.sleep(sleepInterval);
                            }
                        } else{
                            break;
                        }
                    }
					// Completion is signalled only if the loop ended in IN_PROGRESS, so a stopped
					// download does not also report completion. The file is flushed first, so a
					// listener told of completion reads it whole.
					bufferedOutputStream.flush();
					if (state == BreakPointApi.STATE.IN_PROGRESS) {
						state = BreakPointApi.STATE.COMPLETED;
						notifyHandler(null);
						if ( completedListener != null ) {
                            new Thread(){
                                @Override
                                public void run() {
                                    completedListener.onCompleted(downloadId);
                                }
                            }.start();
						}
					}
				} catch ( Exception e ) {
					try {
						state = BreakPointApi.STATE.ERROR;
						// On this path a dropped stream sends two handler messages, the "network
						// disconnected" one and then the raw exception from the else branch,
						// because the first check is not part of the if/else chain. A null
						// getMessage() counts as no match.
						if(e instanceof IOException && e.getMessage() != null && e.getMessage().trim().equals("unexpected end of stream")){
							notifyHandler(new FileDownloadException("网络已经断开"));
						}
						// The handler gets a generic connection-failure exception, but the error
						// listener still receives the original ConnectException.
						if(e instanceof ConnectException){
							notifyHandler(new Exception("连接服务器失败"));
						}else{
							notifyHandler(e);
						}
						// The error listener runs on its own thread and gets the same
						// end-of-stream mapping as the handler.
						if ( errorListener != null ) {
							final Exception error = e;
							new Thread(){
								public void run() {
									if(error instanceof IOException && error.getMessage() != null && error.getMessage().trim().equals("unexpected end of stream")){
										errorListener.onError( downloadId , new FileDownloadException("网络已经断开"));
									}else{
										errorListener.onError( downloadId , error );
									}
								};
							}.start();
						}
					} catch ( Exception notifyError ) {
						// Any failure while reporting falls back to one handler message with an
						// empty message exception.
						notifyHandler(new Exception(""));
					}
		    	} finally {
			    	// Closes everything the run opened; failures while closing are ignored. The
			    	// flush keeps the bytes of a stopped or failed run on disk, so the next start2
			    	// can resume from them.
			    	try {
                        if(inputStream != null){
                            inputStream.close();
                        }
                        if ( bufferedInputStream != null ) {
			    			bufferedInputStream.close();
			    		}
                        if( bufferedOutputStream != null ){
                            bufferedOutputStream.flush();
                            bufferedOutputStream.close();
                            bufferedOutputStream = null;
                        }
			    		if( httpURLConnection != null ){
				    		httpURLConnection.disconnect();
				    		httpURLConnection = null;
				    	}
			    	} catch ( Exception e ) {
			    	}
		    	}
			};
		}.start();
	}

    @Override
    public void stop(){
        // Only a running download can be stopped; other states are ignored. The stream is not
        // closed here; the download thread sees STOPED at its next chunk and ends the loop.
        if ( state == STATE.IN_PROGRESS ) {
            state = STATE.STOPED;
            notifyHandler(null);
            if ( stopListener != null ) {
                new Thread(){
                    @Override
                    public void run() {
                        stopListener.onStop( downloadId );
                    }
                }.start();
            }
        }
    }

    @Override
    public void restartDownload(){
        // Unlike start2, this also runs after COMPLETED, downloading the whole file again.
        if ( state == STATE.IN_PROGRESS) return;
        new Thread(){
            public void run() {
                HttpURLConnection httpURLConnection = null;
                BufferedOutputStream bufferedOutputStream = null;
                BufferedInputStream bufferedInputStream = null;
                try {
                    // Uses downloadUrl as stored, which is the encoded form only if start2 already
                    // ran.
                    URL url = new URL(downloadUrl);
                    httpURLConnection = (HttpURLConnection) url.openConnection();
                    if (!TextUtils.isEmpty(username) || !TextUtils.isEmpty(username)) {
                        httpURLConnection.setRequestProperty(
                                "Authorization",
                                "Basic " + Base64.encodeToString(
                                        (username + ':' + password).getBytes(),
                                        Base64.NO_WRAP));
                    }
                    httpURLConnection.setConnectTimeout(connectTimeout);
                    httpURLConnection.setRequestMethod("GET");
                    httpURLConnection.setRequestProperty("User-Agent", "NetFox");
                    httpURLConnection.setRequestProperty("Connection", "close");
                    File downloadedFile = new File(filePath);
                    // Parent directories are not created here; if they are missing, createNewFile
                    // throws and the run ends on the error path.
                    if (!downloadedFile.exists()) {
                        downloadedFile.createNewFile();
                    }
                    // No Range header is sent and the count restarts at 0, because the file is
                    // rewritten from the beginning.
                    downloadedBytes = 0;
                    // Only 200 is accepted here, and the exception carries no errorCode.
                    if (httpURLConnection.getResponseCode() != HTTP_OK) {
                        throw new FileDownloadException("下载失败，HTTP 错误 " + httpURLConnection.getResponseCode());
                    }else{
                        // A totalBytes value from an earlier run is kept; Content-Length is read
                        // only when it is still 0.
                        if ( totalBytes == 0 ) {
                            String length = httpURLConnection.getHeaderField("Content-Length");
                            if (length != null && !length.equals("")) {
                                totalBytes = Long.valueOf(length);
                            }
                        }
                    }
                    state = BreakPointApi.STATE.IN_PROGRESS;
                    notifyHandler(null);
                    if(startListener != null){
                        new Thread() {
                            @Override
                            public void run() {
                                startListener.onStart(downloadId);
                            }
                        }.start();
                    }
                    bufferedInputStream = new BufferedInputStream(httpURLConnection.getInputStream(), bufferSize);
                    // Opened without append, so the existing file is truncated before writing.
                    bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(downloadedFile), bufferSize);
                    byte[] buffer = new byte[bufferSize];
                    int length = 0;
                    int progress = 0 , lastProgress = 0;
                    while ((length = bufferedInputStream.read(buffer, 0 , bufferSize)) != -1 ) {
                        bufferedOutputStream.write(buffer, 0, length);
                        downloadedBytes = downloadedBytes + length;
                        if( progressListener != null || handler != null ){
                            progress = getProgress();
                            // Reports every 50 permille, that is 5% steps, under the same rules as
                            // start2's 1% steps.
                            if( progress != lastProgress && progress % 50 == 0 ){
                                if( handler != null ){
                                    Message msg = new Message();
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("downloadId", downloadId);
                                    bundle.putInt("downloadProgress", progress );
                                    msg.setData(bundle);
                                    handler.sendMessage(msg);
                                }
                                if( progressListener != null ){
                                    progressListener.onProgress(downloadId, progress);
                                }
                                lastProgress = progress;
                            }
                        }
                        if ( state == BreakPointApi.STATE.IN_PROGRESS ) {
                            if ( sleepInterval > 0 ) {
                                Thread.sleep(sleepInterval);
                            }
                        } else{
                            break;
                        }
                    }
                    if (state == BreakPointApi.STATE.IN_PROGRESS) {
                        state = BreakPointApi.STATE.COMPLETED;
                        notifyHandler(null);
                        if ( completedListener != null ) {
                            new Thread(){
                                @Override
                                public void run() {
                                    completedListener.onCompleted(downloadId);
                                }
                            }.start();
                        }
                    }
                } catch ( Exception e ) {
                    // Unlike start2, this path sends a single handler message and does not map
                    // ConnectException.
                    state = BreakPointApi.STATE.ERROR;
                    if(e instanceof IOException && e.getMessage().trim().equals("unexpected end of stream")){
                        notifyHandler(new FileDownloadException("网络已经断开"));
                    }else{
                        notifyHandler(e);
                    }
                    if ( errorListener != null ) {
                        final Exception error = e;
                        new Thread(){
                            public void run() {
                                if(error instanceof IOException && error.getMessage().trim().equals("unexpected end of stream")){
                                    errorListener.onError( downloadId , new FileDownloadException("网络已经断开"));
                                }else{
                                    errorListener.onError( downloadId , error );
                                }
                            };
                        }.start();
                    }
                } finally {
                    // Same cleanup as start2, except that there is no file input stream to close.
                    try {
                        if ( bufferedInputStream != null ) {
                            bufferedInputStream.close();
                        }
                        if( bufferedOutputStream != null ){
                            bufferedOutputStream.flush();
                            bufferedOutputStream.close();
                            bufferedOutputStream = null;
                        }
                        if( httpURLConnection != null ){
                            httpURLConnection.disconnect();
                            httpURLConnection = null;
                        }
                    } catch ( Exception e ) {
                    }
                }
            };
        }.start();
    }
	
    /**
     * 下载进度(0~1000)
     * @return
     */
	@Override
	public int getProgress(){
        // Permille of the total; for example, 250000 of 1000000 bytes gives 0.25 and returns 250.
        // If the total stays 0, any nonzero count gives infinity, which is clamped to 1000, and
        // zero bytes gives NaN, which the int cast turns into 0.
        double progress = (double)downloadedBytes / (double)getTotalBytes();
        // Caps the value when more bytes arrive than the reported total.
        if( progress > 1 ) progress = 1;
		return (int)( progress * 1000 );
	}

    /**
     * 已下载字节数
     * @return
     */
	@Override
	public long getDownloadedBytes(){
		return this.downloadedBytes;
	}

    /**
     * 文件总字节数
     * @return
     */
	@Override
	public long getTotalBytes(){
		// The request runs on the calling thread and blocks it while waiting. A failure leaves
		// totalBytes at 0, so the next call tries again.
		if ( totalBytes == 0 ) { //应该只请求一次总比特数就够了
			try {
				URL url = new URL(downloadUrl);
				HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
				if (!TextUtils.isEmpty(username) || !TextUtils.isEmpty(username)) {
					httpURLConnection.setRequestProperty(
							"Authorization",
							"Basic " + Base64.encodeToString(
									(username + ':' + password).getBytes(),
									Base64.NO_WRAP));
				}
				httpURLConnection.setConnectTimeout(connectTimeout);
				httpURLConnection.setRequestProperty("User-Agent", "NetFox");
				// No Range header is sent, so a 200 reply's Content-Length is the full file size.
				if ( httpURLConnection.getResponseCode() != HTTP_OK ) {
					throw new FileDownloadException("Download file failred.\nThe Response Code is "
                            + httpURLConnection.getResponseCode() + ".\n");
				} else{
					String length = httpURLConnection.getHeaderField("Content-Length");
					if (length != null && !length.equals("")) {
						totalBytes = Long.valueOf(length);
					}
				}
			} 
			catch ( Exception e ) {
				// This also sets ERROR when called from a transfer loop, and that loop then breaks
				// at its next state check.
				state = BreakPointApi.STATE.ERROR;
				if(e instanceof IOException && e.getMessage().trim().equals("unexpected end of stream")){
					notifyHandler(new FileDownloadException("网络已经断开"));
				}else{
					notifyHandler(e);
				}
				if ( errorListener != null ) {
					final Exception error = e;
					new Thread(){
						public void run() {
							if(error instanceof IOException && error.getMessage().trim().equals("unexpected end of stream")){
								errorListener.onError( downloadId , new FileDownloadException("网络已经断开"));
							}else{
								errorListener.onError( downloadId , error);
							}
						};
					}.start();
				}
			}
		} 
		// Stays 0 when the size is unknown or the request failed.
		return this.totalBytes;
	}

    /**
     * 获得文件名
     * @return
     */
	@Override
	public String getFileName(){
		// Returns the text after the last "/"; "/sdcard/a/b.mp3" gives "b.mp3". A path with no "/"
		// is returned whole, because lastIndexOf gives -1 and the substring starts at 0.
		return filePath.substring( filePath.lastIndexOf("/")+1 );
	}

    /**
     * 获得文件在设备中的路径
     * @return
     */
	@Override
	public String getFilePath(){
		return filePath;
	}

    /**
     * 下载的文件的地址
     * @return
     */
	@Override
	public String getDownloadUrl(){
		// After start2 has run, this returns the encoded form.
		return downloadUrl;
	}

    /**
     * 下载文件的状态
     * @return
     */
	@Override
	public STATE getState(){
		return state;
	}

    /**
     * 设置下载文件时线程的休眠时间(ms)
     * @param milliseconds
     */
	@Override
	public void setSleepInterval(int milliseconds) {
		// Applied after each chunk of up to 1024 bytes; for example, 100 ms limits the transfer to
		// roughly 10 KB per second.
		this.sleepInterval = milliseconds;
	}

    /**
     * 设置连接的超市时间
     * @param connectTimeout
     */
	@Override
	public void setConnectTimeout(int connectTimeout) {
		// Applies only to connections opened after this call.
		this.connectTimeout = connectTimeout;
	}
	
	/**
	 * Listener fields are read only when an event fires, so a listener set during a running
	 * download receives the later events.
	 */
	@Override
	public void setOnStartListener(OnStartListener listener){
		this.startListener = listener;
	}
	@Override
	public void setOnStopListener(OnStopListener listener){
		this.stopListener = listener;
	}
	@Override
	public void setOnCompletedListener(OnCompletedListener listener){
		this.completedListener = listener;
	}
	@Override
	public void setOnErrorListener(OnErrorListener listener){
		this.errorListener = listener;
	}

    @Override
    public void setOnProgressListener(OnProgressListener listener){
        this.progressListener = listener;
    }
}
