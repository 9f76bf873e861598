/*
 * Holds one drawable resource identifier as a constant; the private constructor blocks instances.
 */
package androidx.appcompat.resources;

public final class R$drawable
{
  public static final int abc_vector_test = 2131230852;

  private R$drawable() {}
}
