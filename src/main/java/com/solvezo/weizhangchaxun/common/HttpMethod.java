/*
 * Verbs; POST and PUT send params as form bodies, GET and DELETE as queries.
 */
package com.solvezo.weizhangchaxun.common;

public enum HttpMethod
{
  POST,
  GET,
  PUT,
  DELETE;
}
