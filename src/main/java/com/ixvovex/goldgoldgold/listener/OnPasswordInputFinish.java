package com.ixvovex.goldgoldgold.listener;

/**
 * Callbacks for a password entry: the finished input string, and the page being torn down.
 */
public interface OnPasswordInputFinish {
        public void inputFinish(String password);
        public void onDestroyPage();
}
