/*
 * An empty Fragment subclass with no views or behavior.
 */
package com.selralia.app.gps.activity;

import androidx.fragment.app.Fragment;

public class ApplyCarFragment extends Fragment{
}
