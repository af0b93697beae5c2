package com.valratec.mobile.net.model;

/** The gift centre's claim answer; the screen reloads its list after it and reads nothing from it. */
public class GetGiftBean {
}
