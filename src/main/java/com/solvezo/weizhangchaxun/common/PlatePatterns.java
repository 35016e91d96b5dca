package com.solvezo.weizhangchaxun.common;

public final class PlatePatterns
{
  private String numberPattern = String.format("[A-Z_0-9\\*]{%s,}", new Object[] { Integer.valueOf(4) });
  private String vinPattern = String.format("\\w{%s,}", new Object[] { Integer.valueOf(17) });
  private String platePattern = "^[一-龥]{1}[A-Z]{1}[A-Z_0-9]{5}$";
  private boolean numberCheckEnabled = false;
  private int numberLength = -1;
  private boolean numberExempt = false;
  private boolean numberUnlimited = false;
  private int vinLength = -1;
  private boolean vinExempt = false;
  private boolean vinUnlimited = false;

  public final void setNumberLength(int paramInt)
  {
    this.numberLength = paramInt;
    if (this.numberLength != -1)
      this.numberPattern = String.format("[A-Z_0-9\\*]{%s,}", new Object[] { Integer.valueOf(paramInt) });
  }

  public final void setNumberCheckEnabled(boolean paramBoolean)
  {
    this.numberCheckEnabled = paramBoolean;
  }

  public final boolean isNumberUnlimited()
  {
    return this.numberUnlimited;
  }

  public final void setNumberUnlimited()
  {
    this.numberUnlimited = true;
    setNumberLength(-1);
    this.numberPattern = String.format("[A-Z_0-9\\*]{%s,}", new Object[] { Integer.valueOf(4) });
  }

  public final void setVinLength(int paramInt)
  {
    this.vinLength = paramInt;
    if (this.vinLength != -1)
      this.vinPattern = String.format("\\w{%s,}", new Object[] { Integer.valueOf(paramInt) });
  }

  public final boolean isVinUnlimited()
  {
    return this.vinUnlimited;
  }

  public final void setVinUnlimited()
  {
    this.vinUnlimited = true;
    setVinLength(-1);
    this.vinPattern = String.format("\\w{%s,}", new Object[] { Integer.valueOf(17) });
  }

  public final boolean isNumberCheckEnabled()
  {
    return this.numberCheckEnabled;
  }

  public final int getNumberLength()
  {
    return this.numberLength;
  }

  public final boolean isNumberExempt()
  {
    return this.numberExempt;
  }

  public final void setNumberExempt()
  {
    this.numberExempt = true;
  }

  public final int getVinLength()
  {
    return this.vinLength;
  }

  public final boolean isVinExempt()
  {
    return this.vinExempt;
  }

  public final void setVinExempt()
  {
    this.vinExempt = true;
  }

  public final String getNumberPattern()
  {
    return this.numberPattern;
  }

  public final String getVinPattern()
  {
    return this.vinPattern;
  }

  public final String getPlatePattern()
  {
    return this.platePattern;
  }
}
