/*
 * Keeps ScanService's elapsed-time text in "MM:SS" form on its own thread, ticking about once a
 * second while ScanService.running is true. It writes the service's second and minute counters and
 * elapsedText directly. notifyClients reads elapsedText when it builds progress messages.
 */
package bth.studio.antivirusprivatesecurity.service;

class ElapsedClock implements Runnable {
        final ScanService service;

        ElapsedClock(ScanService service) {
                this.service = service;
        }

        @Override
        public void run() {
                while (ScanService.running) {
                        // Incremented before formatting, so the first text, made as soon as the
                        // thread starts, is "00:01".
                        service.secondCounter++;
                        // The minute part is formatted first and zero-padded below 10; from 100
                        // minutes on it grows to three digits.
                        if (service.minuteCounter == 0) {
                                service.elapsedText = "00:";
                        } else if ((service.minuteCounter > 0)
                                        && (service.minuteCounter < 10)) {
                                service.elapsedText = "0" + service.minuteCounter
                                                + ":";
                        } else if (service.minuteCounter >= 10) {
                                service.elapsedText = service.minuteCounter + ":";
                        }
                        if (service.secondCounter < 10) {
                                service.elapsedText = service.elapsedText + "0" + service.secondCounter;
                        } else if ((service.secondCounter >= 10)
                                        && (service.secondCounter < 59)) {
                                service.elapsedText = service.elapsedText
                                                + service.secondCounter;
                        } else if (service.secondCounter >= 59) {
                                // Second 59 is shown with the old minute. The minute then rolls
                                // over and seconds go to -1, so the next increment gives 0 and
                                // "00:59" is followed by "01:00".
                                service.minuteCounter++;
                                service.elapsedText = service.elapsedText
                                                + service.secondCounter;
                                service.secondCounter = -1;
                        }
                        try {
                                Thread.sleep(1000);
                        } catch (InterruptedException e) {
                                e.printStackTrace();
                        }
                }
        }
}
