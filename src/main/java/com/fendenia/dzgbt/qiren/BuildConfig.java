package com.fendenia.dzgbt.qiren;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
