package com.liulishuo.share.util;

/**
 * Each callback receives one of the SHARE_CHANNEL_* constants so a single listener can serve
 * several channels.
 */
public interface ShareListener {

  /**
   * 分享渠道
   * 微信,微博,qq
   */
  int SHARE_CHANNEL_1 = 1;
  int SHARE_CHANNEL_2 = 2;
  int SHARE_CHANNEL_3 = 3;

  void onStart(int shareChannel);

  /**
   * 分享成功
   *
   * @param shareChannel 分享渠道
   */
  void onSuccess(int shareChannel);

  /**
   * 分享失败
   *
   * @param shareChannel 分享渠道
   */
  void onFailure(int shareChannel, Exception ex);

  void onCancel(int shareChannel);

}
