/*
 * FileProvider subclass that adds nothing and inherits all its behavior.
 */
package com.solbeno.red.reward.service;

import androidx.core.content.FileProvider;

public class ApkProvider extends FileProvider {
}
