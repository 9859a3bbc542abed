/*
 * Empty final class: no fields or methods, only the implicit constructor.
 */
package com.quaritor.learn.violin.model.proto.sob;

public final class Badge {
}
