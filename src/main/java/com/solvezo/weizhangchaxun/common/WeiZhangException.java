/*
 * Checked exception that carries an integer code, with an empty message and an optional error
 * text. HttpHelper sets the code from timeouts, HTTP status codes or its own constants.
 */
package com.solvezo.weizhangchaxun.common;

import android.util.Log;

public class WeiZhangException extends Exception
{
  private static final long serialVersionUID = -8393420836546975055L;
  private int mExceptionCode = -1000000;

  private Exception mException = null;
  private String mErrorMessage = null;

  public WeiZhangException(int code)
  {
    super("");
    this.mExceptionCode = code;
  }

  public final String getErrorMessage()
  {
    return this.mErrorMessage;
  }

  public final void setErrorMessage(String message)
  {
    this.mErrorMessage = message;
  }

  /**
   * Logs the code on every call, not only when the exception is thrown.
   */
  public final int getExceptionCode()
  {
    Log.i("Exception Code:", this.mExceptionCode+"");
    return this.mExceptionCode;
  }

  @Override
  public void printStackTrace()
  {
    if (this.mException != null)
      this.mException.printStackTrace();
    else
      super.printStackTrace();
  }
}
