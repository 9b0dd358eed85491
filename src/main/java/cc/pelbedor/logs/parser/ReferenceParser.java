/*
 * Formats a Reference as its class name with the referent in brackets, rendered through
 * ObjectFormatter. A cleared reference shows the null-object text.
 */
package cc.pelbedor.logs.parser;

import cc.pelbedor.logs.ObjectParser;
import cc.pelbedor.logs.format.ObjectFormatter;

import java.lang.ref.Reference;

public class ReferenceParser implements ObjectParser<Reference> {

    @Override
    public String parseString(Reference reference) {
        return reference.getClass().getName() + " [" + ObjectFormatter.objectToString(reference.get()) + "]";
    }

    @Override
    public Class<Reference> parseClassType() {
        return Reference.class;
    }
}
