/*
 * Stand-in for the support library's Fragment under its shrunk name, written on the framework
 * Fragment: a(Bundle) create, a(LayoutInflater, ViewGroup, Bundle) create the view, e(Bundle) save
 * state, e(boolean) now (not) visible to the user, g() arguments, h() activity, i() context, j()
 * resources, a(int) string.
 */
package android.support.v4.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class p extends Fragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        e(outState);
    }

    public void a(Bundle savedInstanceState) {
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void e(Bundle outState) {
    }

    public void e(boolean isVisibleToUser) {
    }

    public Bundle g() {
        return getArguments();
    }

    public void g(Bundle args) {
        setArguments(args);
    }

    public Activity h() {
        return getActivity();
    }

    public Context i() {
        return getContext();
    }

    public Resources j() {
        return getResources();
    }

    public String a(int resId) {
        return getString(resId);
    }
}
