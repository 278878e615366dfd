package com.valbetia.shopifysampleapp.pushmessages;

// PLACEHOLDER: written for real under its issue
public class MessageList extends android.support.v7.app.AppCompatActivity {
}
