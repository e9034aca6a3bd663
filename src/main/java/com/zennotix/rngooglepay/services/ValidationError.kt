/*
 * Defines the validation failures for payment decoding as a sealed Exception hierarchy of
 * singleton objects, each overriding message with fixed text. Because the class is sealed, a when
 * over ValidationError can cover every case without an else branch. Because they are objects, each
 * one is compared by identity. Each is created once, on first use, so its stack trace reflects
 * that first access and not the later places it is thrown.
 */
package com.zennotix.rngooglepay.services

sealed class ValidationError : Exception() {
    object MissingMerchantId : ValidationError() {
        override val message = "Merchant ID is required"
    }

    object MissingMerchantName : ValidationError() {
        override val message = "Merchant name is required"
    }

    object MissingGateway : ValidationError() {
        override val message = "Gateway is required"
    }

    object MissingGatewayMerchantId : ValidationError() {
        override val message = "Gateway Merchant ID is required"
    }

    object MissingSupportedNetworks : ValidationError() {
        override val message = "Supported Networks is required"
    }

    object MissingTotalLabel : ValidationError() {
        override val message = "Total label is required"
    }

    object MissingTotal : ValidationError() {
        override val message = "Total amount is required"
    }

    object InvalidCurrencyCode : ValidationError() {
        override val message = "Currency code must be a 3-letter ISO 4217 code"
    }

    object InvalidCountryCode : ValidationError() {
        override val message = "Country code must be a 2-letter ISO 3166-1 alpha-2 code"
    }

    /**
     * ReadyToPayDataDecoder returns this when isValidPaymentType rejects the uppercased payment
     * type.
     */
    object InvalidPaymentType : ValidationError() {
        override val message = "Payment type must be either 'CARD' or 'PAYPAL'"
    }

    object MissingPaymentType : ValidationError() {
        override val message = "Payment type is required"
    }

    object MissingEnvironment : ValidationError() {
        override val message = "Environment is required"
    }

    object InvalidEnvironment : ValidationError() {
        override val message = "Environment must be either 'TEST' or 'PRODUCTION'"
    }

    object MissingAuthMethods : ValidationError() {
        override val message = "Allowed authentication methods are required"
    }
}
