package com.fendenia.dzgbt.taman;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
