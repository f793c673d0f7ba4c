package com.nd.android.sparkenglish.common;

public final class Constants {
}
