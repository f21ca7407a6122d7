/*
 * On each content change, reads the newest unread inbox SMS and, if it is newer than the last one
 * handled and contains the keyword, passes the first match of the regex pattern to the callback as
 * the captcha. All four arguments of the full constructor are needed; the Handler-only constructor
 * leaves them null, so onChange returns at once.
 */
package com.lanvara.appcommon.observer;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.lanvara.appcommon.util.AppCommonUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AutoGetCaptchaObserver extends ContentObserver {
	public static final String SMS_URI = "content://sms/";

	private Context context = null;
	private String keyword = null;
	private String pattern = null;
	private AutoCaptchaCallback callback = null;

	/**
	 * Highest message id handled so far; -1 lets the first message through, and a change that
	 * leaves the newest id at, say, 42 after 42 was handled returns early.
	 */
	private int lastSmsId = -1;

	public AutoGetCaptchaObserver(Handler handler) {
		super(handler);

	}

	public AutoGetCaptchaObserver(Context context, String keyword, String pattern, AutoCaptchaCallback listener) {
		// new Handler() binds to the calling thread's Looper, so this constructor must run on a
		// thread that has one.
		super(new Handler());
		this.context = context;
		this.keyword = keyword;
		this.pattern = pattern;
		callback = listener;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);

		if (context == null || TextUtils.isEmpty(keyword) || TextUtils.isEmpty(pattern) || callback == null) {
			return;
		}

		Cursor cursor = null;
		try {
			Uri inboxUri = Uri.parse("content://sms/inbox");
			// 只获取未读的消息
			cursor = context.getContentResolver().query(inboxUri, new String[] { "_id", "body", "read", "date", "address" }, "read=?", new String[] { "0" }, "date desc");
			if (cursor != null) {
				// Only the first row, the newest unread message by date, is examined; older unread
				// messages are skipped.
				if (cursor.moveToFirst()) {
					int id = cursor.getInt(cursor.getColumnIndex("_id"));
					if (lastSmsId < id) {
						lastSmsId = id;
					} else {
						return;
					}

					String smsContent = cursor.getString(cursor.getColumnIndex("body"));
					String smsAddress = cursor.getString(cursor.getColumnIndex("address"));
					if (!TextUtils.isEmpty(smsContent) && smsContent.contains(keyword)) {
						// The whole first match is returned; pattern "\\d{6}" on "code 123456 ok"
						// gives "123456".
						Pattern p = Pattern.compile(pattern);
						Matcher m = p.matcher(smsContent);
						if (m.find()) {
							String captcha = m.group();
							if (captcha != null) {
								callback.onReturnCaptcha(captcha);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// Any failure, such as a SecurityException when SMS reading is not permitted, is
			// printed and swallowed, and the cursor is still closed in finally.
			e.printStackTrace();
		} finally {
			AppCommonUtil.closeCursor(cursor);
		}
	}

	public interface AutoCaptchaCallback {
		void onReturnCaptcha(String captcha);
	}
}
