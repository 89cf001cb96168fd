package com.sdk.tysdk.fragment;

import android.view.View;

class CurrentGameFragmentClosure3 implements View.OnClickListener {
    final CurrentGameFragment fragment;

    CurrentGameFragmentClosure3(final CurrentGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        this.fragment.cleanVis();
        CurrentGameFragment.access$600(this.fragment).setVisibility(View.VISIBLE);
        this.fragment.showFragment(CurrentGameFragment.access$700(this.fragment));
    }
}
