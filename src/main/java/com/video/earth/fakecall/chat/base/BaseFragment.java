/*
 * Common base type for the app's fragments; it adds nothing to Fragment.
 */
package com.video.earth.fakecall.chat.base;

public abstract class BaseFragment extends androidx.fragment.app.Fragment {

}
