package com.gardavik.kartimk.Storage;

import android.content.Context;

import com.gardavik.kartimk.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * Manipulate the application local storage file used by the application.
 */
public class FileUtil {

    private Context context;
    private String fileAnonymous;

    /**
     * Default Constructor.
     *
     * @param context The current application context
     */
    public FileUtil(Context context) {
        this.context = context;
    }

    /**
     * Create the file signed if not exsist.
     *
     * @param fileName The file name.
     */
    public void createFileSingedIfNotExsist(String fileName) {

        // Creation is skipped when the file exists, so an existing file keeps its content. An
        // IOException is only printed, and the caller is not told that creation failed.
        if (!fileExists(fileName)) {
            File file = new File(context.getCacheDir(), fileName);

            try {
                file.createNewFile();
            } catch (IOException ioEx) {
                ioEx.printStackTrace();
            }
        }
    }

    /**
     * Create a file Anonymous.
     */
    public void createFileAnonymousIfNotExsist() {

        // The file name comes from a string resource and is kept in a field. The file is created
        // empty in the cache directory only when it is absent.
        fileAnonymous = context.getResources().getString(R.string.fileAnonymous);

        if (!fileExists(fileAnonymous)) {
            File file = new File(context.getCacheDir(), fileAnonymous);

            try {
                file.createNewFile();
            } catch (IOException ioEx) {
                ioEx.printStackTrace();
            }
        }
    }

    /**
     * Verify if the file exits in the application cache directory.
     *
     * @param fileName The file name to verify
     * @return True if exists. False otherwise.
     */
    private boolean fileExists(String fileName) {

        File file = new File(getFilePathInAppDirectory(fileName));
        return file.exists();
    }

    /**
     * Return the file path in the application cache directory.
     *
     * @param fileName File name.
     * @return The file path.
     */
    private String getFilePathInAppDirectory(String fileName) {

        // This builds the same path as new File(cacheDir, fileName), so the existence check and
        // the creation look at the same place.
        return String.format("%s/%s", context.getCacheDir(), fileName);
    }

    /**
     * Check if the file has content.
     *
     * @param fileName The file name that the method will check.
     * @return True if is not empty. False otherwise.
     */
    public boolean checkIfFileHasContent(String fileName) {

        // This uses the app's private files directory, not the cache directory. A missing file has
        // length 0, so the method returns false for it and true only when the file has content.
        File file = context.getFileStreamPath(fileName);

        return file.length() != 0;
    }

    /**
     * Return all the file content.
     *
     * @param fileName The name of the file.
     * @return String with the file content.
     * @throws IOException The current exception that will happen.
     */
    public String getFileContent(String fileName) throws IOException {

        FileInputStream fileInputStream = context.openFileInput(fileName);
        InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream);
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

        StringBuilder builder = new StringBuilder();
        String line;
        // readLine drops line breaks, so a file with lines "a" and "b" comes back as "ab".
        try {
            while ((line = bufferedReader.readLine()) != null) {
                builder.append(line);

            }
        } finally {
            bufferedReader.close();
        }

        return builder.toString();
    }

    /**
     * Store the file content into the file.
     *
     * @param fileName The file name that this method will store into.
     * @param content  The content of the file.
     * @throws IOException Exception that maybe happen during the process.
     */
    public void storeFileContent(String fileName, String content) throws IOException {

        // MODE_PRIVATE replaces any earlier content of the file instead of appending to it.
        FileOutputStream fileOutputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream);
        try {
            outputStreamWriter.write(content);
            // The flush pushes the buffered characters to the file before the method returns.
            outputStreamWriter.flush();
        } finally {
            outputStreamWriter.close();
        }
    }
}
