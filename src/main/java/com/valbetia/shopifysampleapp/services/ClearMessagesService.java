package com.valbetia.shopifysampleapp.services;

// PLACEHOLDER: written for real under its issue
public class ClearMessagesService extends android.app.IntentService {
    public ClearMessagesService() { super("ClearMessagesService"); }
    @Override protected void onHandleIntent(android.content.Intent intent) { }
}
