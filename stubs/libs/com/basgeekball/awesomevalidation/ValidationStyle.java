/*
 * Stands in for ValidationStyle of the AwesomeValidation library (com.basgeekball:awesome-validation),
 * which no registry serves. A small working replacement written for this project: only the BASIC
 * style, which shows the message as the EditText's error, is provided.
 */
package com.basgeekball.awesomevalidation;

public enum ValidationStyle {
    BASIC
}
