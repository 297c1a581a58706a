/*
 * Holds one pending image load: the Request to run, display options such as placeholder and error
 * resources, a tag, and a target reached only through a weak reference. Subclasses decide what
 * complete() and error() do with the target. cancel() only sets the cancelled flag, and done is
 * read through isDone() but not set in this class. The target reference is registered with the
 * loader's reference queue, so once the target is collected, the queued RequestReference still
 * leads back to this request.
 */
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * Base class for a pending image load whose target is only weakly referenced.
 */
abstract class ImageRequest<T> {
  final Picasso loader;
  final Request request;
  final WeakReference<T> targetRef;
  final int placeholderResId;
  final int errorResId;
  final boolean noFade;
  final int networkPolicy;
  final Drawable errorDrawable;
  final String tag;
  final Object tagKey;

  boolean done;
  boolean cancelled;

  ImageRequest(Picasso loader, T target, Request request, int placeholderResId, int errorResId,
    int memoryPolicy, Drawable errorDrawable, String tag, Object tagKey, boolean noFade) {
    this.loader = loader;
    this.request = request;
    // A null target leaves targetRef null, and getTarget() then returns null, just as it does
    // after the target is collected.
    this.targetRef =
      (target == null ? null : new RequestReference<>(this, target, loader.referenceQueue));
    this.placeholderResId = placeholderResId;
    this.errorResId = errorResId;
    this.noFade = noFade;
    this.networkPolicy = memoryPolicy;
    this.errorDrawable = errorDrawable;
    this.tag = tag;
    // Without a caller key the request itself becomes the key, so each such request gets a
    // distinct key.
    this.tagKey = (tagKey != null ? tagKey : this);
  }

  abstract void complete(Bitmap result, Picasso.LoadedFrom from);

  abstract void error();

  void cancel() {
    cancelled = true;
  }

  Request getRequest() {
    return request;
  }

  T getTarget() {
    return targetRef == null ? null : targetRef.get();
  }

  String getTag() {
    return tag;
  }

  boolean isCancelled() {
    return cancelled;
  }

  boolean isDone() {
    return done;
  }

  int getPlaceholderResId() {
    return placeholderResId;
  }

  int getErrorResId() {
    return errorResId;
  }

  Picasso getLoader() {
    return loader;
  }

  Picasso.Priority getPriority() {
    return request.priority;
  }

  Object getTagKey() {
    return tagKey;
  }

  static class RequestReference<M> extends WeakReference<M> {

    final ImageRequest request;

    public RequestReference(ImageRequest request, M referent, ReferenceQueue<? super M> q) {
      super(referent, q);
      this.request = request;
    }
  }

}
