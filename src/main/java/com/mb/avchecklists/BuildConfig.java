package com.mb.avchecklists;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
