/*
 * Shared string constants; several share values, and providerSuffix equals the FileProvider suffix
 * openInstaller uses.
 */
package app.navigation;

public interface ConfigKeys {

    String codeOne = "1";
    String codeTwo = "2";
    String codeThree = "3";

    String codeOneAlt = "1";
    String codeTwoAlt = "2";

    String codeAlt = "a";
    String codeA = "a";
    String codeB = "b";
    String codeC = "c";

    String providerSuffix = ".Provider";

}
