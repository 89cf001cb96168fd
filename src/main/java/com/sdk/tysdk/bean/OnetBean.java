package com.sdk.tysdk.bean;

/** Handed to afterParse once a response envelope parsed; no listener reads from it. */
public class OnetBean
{
}
