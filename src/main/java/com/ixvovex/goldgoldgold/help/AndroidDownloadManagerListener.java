package com.ixvovex.goldgoldgold.help;

/**
 * Callback set for one download: onPrepare before it starts, onDowning with progress, then either
 * onSuccess or onFailed at the end.
 */
public interface AndroidDownloadManagerListener {


  /***
   * 准备下载
   */
  void onPrepare();

  /***
   * 下载成功
   * @param filepath 下载文件的路径
   * @param fileName 下载文件的名称
   */
  void onSuccess(String filepath, String fileName);

  /***
   * 下载异常
   * @param throwable 异常信息
   */
  void onFailed(Throwable throwable);

  /**
   * 正在下载
   *
   * @param progress 下载进度
   */
  void onDowning(int progress);

}
