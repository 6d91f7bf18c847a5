package com.veltavo.player.common.models

/**
 * Model class used to represent an image related to
 * content's metadata (thumbnail, poster, cover, etc.)
 *
 */
public class Image {
    /**
     * The URL to the remote image.
     */
    public var src: String = ""
        /**
         * The setter is private, so the URL stays empty unless code inside this class assigns it;
         * no constructor or method here sets it.
         */
        private set
    /**
     * The image's width in pixels (px)
     */
    public var width: Int = 0
        private set
    /**
     * The image's height in pixels (px)
     */
    public var height: Int = 0
        private set

    /**
     * Two images are equal only when src, width and height all match, so a 0x0 image with an empty
     * src equals any other default one.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Image) return false

        if (src != other.src) return false
        if (width != other.width) return false
        if (height != other.height) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the same three fields as equals, which keeps equal images at equal hash codes;
        // change both together.
        var result = src.hashCode()
        result = 31 * result + width
        result = 31 * result + height
        return result
    }

    override fun toString(): String {
        return "Image(src=$src, width=$width, height=$height)"
    }


}
