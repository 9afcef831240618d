package com.bravirel.loans.fragment;

import android.support.v4.app.Fragment;

public class GoldBaseInfoFragment extends Fragment {
}
