package com.example.pinchuzudesign2.tools;

/**
 * Picture downloader. The screens only construct it and never call it, so it has no members.
 */
public class ImageDownloader {
}
