/*
 * Holds the base URL as an instance field, so callers need an instance.
 */
package com.elraro.xueshengzhuan.util;

public class FinalUrl {
    public  String url = "https://api.client.example";
  }
