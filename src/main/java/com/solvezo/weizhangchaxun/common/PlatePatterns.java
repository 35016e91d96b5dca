/*
 * Holds validation rules for a vehicle's engine number, VIN and plate: regex strings, required
 * flags and minimum lengths. Setting a length other than -1 rebuilds the matching pattern with
 * that minimum. The unlimited setters mark the field, store -1 as its length and reset its pattern
 * to the default minimum.
 */
package com.solvezo.weizhangchaxun.common;

public final class PlatePatterns
{
  /**
   * Default engine rule: at least 4 characters from A-Z, digits, underscore or asterisk. It is not
   * anchored, unlike the plate pattern.
   */
  private String enginePattern = String.format("[A-Z_0-9\\*]{%s,}", new Object[] { Integer.valueOf(4) });
  private String vinPattern = String.format("\\w{%s,}", new Object[] { Integer.valueOf(17) });
  /**
   * Anchored: one character in the CJK range 一 to 龥, one capital letter, then exactly five
   * capitals, digits or underscores.
   */
  private String platePattern = "^[一-龥]{1}[A-Z]{1}[A-Z_0-9]{5}$";
  private boolean eitherRequired = false;
  private int engineLength = -1;
  private boolean engineRequired = false;
  private boolean engineUnlimited = false;
  private int vinLength = -1;
  private boolean vinRequired = false;
  private boolean vinUnlimited = false;

  /**
   * -1 stores the length but keeps the current pattern; setEngineLength(6) gives [A-Z_0-9\*]{6,}.
   */
  public final void setEngineLength(int length)
  {
    this.engineLength = length;
    if (this.engineLength != -1)
      this.enginePattern = String.format("[A-Z_0-9\\*]{%s,}", new Object[] { Integer.valueOf(length) });
  }

  public final void setEitherRequired(boolean required)
  {
    this.eitherRequired = required;
  }

  public final boolean isEngineUnlimited()
  {
    return this.engineUnlimited;
  }

  /**
   * setEngineLength(-1) leaves the pattern untouched, so the next line is what restores the
   * 4-character minimum.
   */
  public final void setEngineUnlimited()
  {
    this.engineUnlimited = true;
    setEngineLength(-1);
    this.enginePattern = String.format("[A-Z_0-9\\*]{%s,}", new Object[] { Integer.valueOf(4) });
  }

  public final void setVinLength(int length)
  {
    this.vinLength = length;
    if (this.vinLength != -1)
      this.vinPattern = String.format("\\w{%s,}", new Object[] { Integer.valueOf(length) });
  }

  public final boolean isVinUnlimited()
  {
    return this.vinUnlimited;
  }

  /**
   * Same steps as setEngineUnlimited, restoring the 17-character VIN minimum.
   */
  public final void setVinUnlimited()
  {
    this.vinUnlimited = true;
    setVinLength(-1);
    this.vinPattern = String.format("\\w{%s,}", new Object[] { Integer.valueOf(17) });
  }

  public final boolean isEitherRequired()
  {
    return this.eitherRequired;
  }

  public final int getEngineLength()
  {
    return this.engineLength;
  }

  public final boolean isEngineRequired()
  {
    return this.engineRequired;
  }

  public final void setEngineRequired()
  {
    this.engineRequired = true;
  }

  public final int getVinLength()
  {
    return this.vinLength;
  }

  public final boolean isVinRequired()
  {
    return this.vinRequired;
  }

  public final void setVinRequired()
  {
    this.vinRequired = true;
  }

  public final String getEnginePattern()
  {
    return this.enginePattern;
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
