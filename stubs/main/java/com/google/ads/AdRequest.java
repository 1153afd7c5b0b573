package com.google.ads;

/** Stand-in for the AdMob SDK's AdRequest (not available here): an empty request. */
public class AdRequest {
}
