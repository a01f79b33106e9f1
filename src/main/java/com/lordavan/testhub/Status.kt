/*
 * Three enum values; any exhaustive when over Status must handle each of them.
 */
package com.lordavan.testhub

enum class Status { UPDATE, NOT_INSTALLED, CURRENT }
