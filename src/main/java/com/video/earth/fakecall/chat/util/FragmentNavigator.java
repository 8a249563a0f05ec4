package com.video.earth.fakecall.chat.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class FragmentNavigator {
    /**
     * Puts the fragment into the container in place of the one there.
     */
    public static void replaceFragment(FragmentManager fragmentManager, Fragment fragment, int containerId) {
        fragmentManager.beginTransaction().replace(containerId, fragment).commit();
    }
}
