package com.velneria.timapi;

import com.velneria.timapi.constants.ImageFileFormat;
import com.velneria.timapi.constants.Reason;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/**
 * <p>Represents the response for a show signature capture command.</p>
 */
public class ShowSignatureCaptureResponse {

    private final Reason reason;

    private final ImageFileFormat imageFileFormat;

    private final int imageWidth;

    private final int imageHeight;

    private final byte[] imageData;

    private final Image image;

    /**
     * Creates the response and decodes the image from the raw data.
     * @param reason reason of the response
     * @param imageFileFormat format of the image data
     * @param imageWidth width of the image
     * @param imageHeight height of the image
     * @param imageData raw image data
     * @throws IOException if the image data cannot be read
     */
    public ShowSignatureCaptureResponse(Reason reason, ImageFileFormat imageFileFormat, int imageWidth, int imageHeight, byte[] imageData)
        throws IOException {
        this.reason = reason;
        this.imageFileFormat = imageFileFormat;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        // The array is stored as given, so later changes by the caller also change what
        // getImageData returns, while the decoded image keeps the earlier content.
        this.imageData = imageData;
        // Runs last because decoding reads imageData, which must be assigned first; a decode
        // failure propagates as IOException and no response object is created.
        this.image = createImageFromData();
    }
    /**
     * <p>Standard getter</p>
     * @return reason
     */
    public Reason getReason() {
        return reason;
    }
    /**
     * <p>Standard getter</p>
     * @return image format
     */
    public ImageFileFormat getImageFileFormat() {
        return imageFileFormat;
    }
    /**
     * <p>Standard getter</p>
     * @return imageWidth
     */
    public int getImageWidth() {
        return imageWidth;
    }
    /**
     * <p>Standard getter</p>
     * @return imageHeight
     */
    public int getImageHeight() {
        return imageHeight;
    }
    /**
     *<p>Standard getter</p>
     * @return raw image data
     */
    public byte[] getImageData() {
        return imageData;
    }
    /**
     * <p>Standard getter</p>
     * @return image, or null if the data could not be decoded
     */
    public Image getImage() {
        return image;
    }
    /**
     * <p>Standard toString</p>
     * @return class name followed by {@code reason} and {@code imageFileFormat}
     */
    @Override
    public String toString()  {
        return getClass().getCanonicalName() +
                "(reason=" + this.reason +
                " imageFileFormat=" + this.imageFileFormat + ")";
    }

    /**
     * ImageIO.read returns null when no installed reader recognizes the bytes, so an unknown
     * format yields a null image rather than an exception. imageFileFormat, width and height are
     * not used for decoding.
     */
    private Image createImageFromData() throws IOException {

        // A null imageData throws NullPointerException here, before any decoding.
        InputStream in = new ByteArrayInputStream(this.imageData);
        BufferedImage image;

        try {
            image = ImageIO.read(in);
        } catch (IOException ex) {
            in.close();
            throw ex;
        }

        // The stream is closed only on failure or null result; for a byte array stream closing has
        // no effect either way.
        if(image == null) {
            in.close();
        }

        return image;
    }


}
