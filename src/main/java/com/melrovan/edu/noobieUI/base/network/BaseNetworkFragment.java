/*
 * Abstract fragment base that adds nothing to BaseConfigFragment; subclasses get its behavior
 * unchanged.
 */
package com.melrovan.edu.noobieUI.base.network;

import com.melrovan.edu.noobieUI.base.root.BaseConfigFragment;

public abstract class BaseNetworkFragment extends BaseConfigFragment {



}
