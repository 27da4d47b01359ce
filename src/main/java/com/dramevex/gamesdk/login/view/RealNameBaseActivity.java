package com.dramevex.gamesdk.login.view;

import com.dramevex.gamesdk.login.callback.RealnameCallback;

/**
 * Base of the real-name screens: RealnameController reports its result through the
 * RealnameCallback methods each screen implements.
 */
public abstract class RealNameBaseActivity extends BaseActivity implements RealnameCallback {
}
