package com.facebook.react;

import android.app.Application;

import com.facebook.react.shell.MainReactPackage;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The package list React Native's Gradle autolinking generates: the core MainReactPackage; the
 * app's own packages are added by TApplication.
 */
public class PackageList {
    public PackageList(Application application) {
    }

    public ArrayList<ReactPackage> getPackages() {
        // Copied into an ArrayList because Arrays.asList is fixed-size, and the result must stay
        // growable for callers that append packages.
        return new ArrayList<>(Arrays.<ReactPackage>asList(
                new MainReactPackage()
        ));
    }
}
