package com.nd.commplatform.entry;

/** The signed-in user's entry (AppState keeps one, unused). */
public final class UserEntry {
}
