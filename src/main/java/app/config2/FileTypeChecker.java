/*
 * Checks whether a file starts with one of two four-byte signatures held by a lazily created
 * shared instance. Callers get the instance through getInstance and pass a file to
 * matchesSignature, which reads its first bytes and compares them byte for byte.
 */
package app.config2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class FileTypeChecker {

    public static volatile FileTypeChecker instance;
    public byte[] zipSignature;
    public byte[] signatureB;

    public FileTypeChecker() {
        this.zipSignature = new byte[]{0x50, 0x4B, 0x03, 0x04};
        this.signatureB = new byte[0];
    }

    public static FileTypeChecker getInstance() {
        // Creation happens inside the class lock, so concurrent first calls build only one
        // instance; every call takes the lock.
        synchronized (FileTypeChecker.class) {
            if (instance == null) {
                instance = new FileTypeChecker();
            }

            return instance;
        }
    }

    // Compares the first four bytes of the file with the known signatures.
    public boolean matchesSignature(File file) {
        InputStream in = null;
        boolean matches = false;

        if (file == null) {
            return matches;
        }

        if (!file.isDirectory()) {
            try {
                in = new FileInputStream(file);
                byte[] buf = new byte[4];
                // A short read, such as from a file under four bytes, gives false; Arrays.equals
                // also requires equal lengths, so a signature must be exactly four bytes long to
                // match.
                if (in.read(buf, 0, 4) == 4 && (Arrays.equals(this.zipSignature, buf) || Arrays.equals(this.signatureB, buf))) {
                    matches = true;
                }

                return matches;
            } catch (IOException e) {
                // A failed open or read is printed and the method falls through to return false.
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ex) {
                    }
                }

            }
        }

        return matches;
    }
}
