/*
 * Relays user-update events to its InfoFragment, ignoring the event payload and re-reading user
 * info from UserManager instead.
 */
package com.galvafen.sdk.user.view.fragment.mcenter.mine.info;

import com.galvafen.sdk.common.manager.EventObjectManager;

class InfoEventListener implements EventObjectManager.Event {


    final InfoFragment infoFragment;


    InfoEventListener(InfoFragment fragment) {
        this.infoFragment = fragment;
    }

    @Override
    public void onEvent(Object msg) {

        // Skips events that arrive while the fragment's view is not ready, so refreshUserInfo()
        // only touches bound views that exist.
        if (infoFragment.isViewReady()) {
            infoFragment.refreshUserInfo();

        }

    }



}
