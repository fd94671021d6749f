/*
 * Declares an empty public class with no fields or methods.
 */
package valviren.valviren.wkvideoplayer;

public class TTT {
}
