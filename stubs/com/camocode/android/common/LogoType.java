package com.camocode.android.common;

/** Stand-in for the common library's splash logo kinds. */
public enum LogoType {
	MAIN
}
