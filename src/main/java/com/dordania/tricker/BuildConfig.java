package com.dordania.tricker;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
