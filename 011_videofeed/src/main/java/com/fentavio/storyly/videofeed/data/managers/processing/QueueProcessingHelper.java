/*
 * Declares a final class with no fields or methods of its own.
 */
package com.fentavio.storyly.videofeed.data.managers.processing;

public final class QueueProcessingHelper {
}
