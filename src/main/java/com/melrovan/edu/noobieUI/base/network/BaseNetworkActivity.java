/*
 * Abstract activity base that adds nothing to BaseConfigActivity; subclasses get its behavior
 * unchanged.
 */
package com.melrovan.edu.noobieUI.base.network;

import com.melrovan.edu.noobieUI.base.root.BaseConfigActivity;

public abstract class BaseNetworkActivity extends BaseConfigActivity {



}
