package eman.y.deafanddumb;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
