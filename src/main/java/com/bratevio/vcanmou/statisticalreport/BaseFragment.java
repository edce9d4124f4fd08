/*
 * Empty Fragment subclass serving as a common base for fragments.
 */
package com.bratevio.vcanmou.statisticalreport;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
