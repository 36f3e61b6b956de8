/*
 * Unchecked exception the JSON reader throws for an unexpected character or input that ends early,
 * so callers need not declare it.
 */
package se.syvilio.tools.json

import se.syvilio.lic.annotation.Apache_Software_License_2_0
import se.syvilio.lic.annotation.SourceAvailableAt

@Apache_Software_License_2_0
@SourceAvailableAt(
value = "https://source.example/project/")
public class JSONException extends RuntimeException {
    //
    // Constructors
    //

    public JSONException(final String message) {
        super(message)
    }
}
