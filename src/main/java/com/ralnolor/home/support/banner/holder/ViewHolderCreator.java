/*
 * Factory the banner adapter calls for a holder per new page view.
 */
package com.ralnolor.home.support.banner.holder;

public interface ViewHolderCreator<Holder> {
    Holder createHolder();
}
