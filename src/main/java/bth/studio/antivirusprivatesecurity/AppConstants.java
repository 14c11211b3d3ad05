/*
 * Declares an empty final class that holds no members or behavior.
 */
package bth.studio.antivirusprivatesecurity;

public final class AppConstants {

}
