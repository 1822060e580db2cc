/*
 * Enumerates the eight destinations a share presenter can offer.
 */
package com.fentavio.storyly.videofeed.ui.presenter.share;

public enum ShareOption {
    ShareLinkVia,
    ShareScreenshotVia,
    CopyLink,
    InstagramStories,
    InstagramDirect,
    WhatsApp,
    X,
    Facebook,
}
